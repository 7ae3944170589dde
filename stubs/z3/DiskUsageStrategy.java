package z3;

/**
 * Stand-in for the video-cache library's disk usage strategy: this replacement keeps every
 * cached video.
 */
public class DiskUsageStrategy {
}
