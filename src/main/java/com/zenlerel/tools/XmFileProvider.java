/*
 * An empty FileProvider subclass; all its behaviour is inherited.
 */
package com.zenlerel.tools;

import androidx.core.content.FileProvider;

public class XmFileProvider extends FileProvider {
}
