/*
 * Keeps only the text before the first question mark of a URL, for use as a file-name generator.
 */
package com.zenlerel;

import z3.FileNameGenerator;

public final class UrlCleaner implements FileNameGenerator {
    public UrlCleaner() {
    }

    @Override
    public final String stripQuery(String url) {
        if (!url.contains("?")) {
            return url;
        } else {
            String[] parts = url.split("\\?");
            // A URL ending in "?" splits into one part and is returned unchanged.
            if (parts.length >= 2) {
                url = parts[0];
            }

            // 保留路径和去掉查询参数后的URL
            return url;
        }
    }
}
