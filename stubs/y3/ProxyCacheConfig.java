package y3;

import b4.SourceInfoStorage;

import j1.StringUtil;

import java.io.File;

import z3.DiskUsageStrategy;
import z3.FileNameGenerator;

/**
 * Stand-in for the video-cache library's configuration: the cache folder and how a URL names
 * its file there.
 */
public class ProxyCacheConfig {
    final File cacheRoot;
    final FileNameGenerator fileNameGenerator;

    public ProxyCacheConfig(File cacheRoot, FileNameGenerator fileNameGenerator, DiskUsageStrategy diskUsageStrategy,
                            SourceInfoStorage sourceInfoStorage, StringUtil headerInjector) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }
}
