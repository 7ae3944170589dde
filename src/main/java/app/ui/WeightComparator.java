/*
 * Orders FindIndexItem objects by descending weight; for weights 2 and 5, compare returns 5 − 2 =
 * 3, so 5 comes first.
 */
package app.ui;

import model.FindIndexItem;

import java.util.Comparator;

public final class WeightComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            return ((FindIndexItem) o2).weight - ((FindIndexItem) o1).weight;
        }
    }
