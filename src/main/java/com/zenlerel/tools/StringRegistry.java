package com.zenlerel.tools;

import java.util.Set;

/**
 * 全局共享的字符串集合 (the exposure ids: the same set that PendingUploader uploads)
 */
public final class StringRegistry {
    public static final Set<String> entries = PendingUploader.pendingKeys;
}
