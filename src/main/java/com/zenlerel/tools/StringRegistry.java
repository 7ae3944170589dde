package com.zenlerel.tools;

import java.util.HashSet;

/**
 * 全局共享的字符串集合
 */
public final class StringRegistry {
    public static final HashSet<String> entries = new HashSet<>();
}
