package z3;

/**
 * Stand-in for the video-cache library's file-name generator (no registry serves that library):
 * turns a video's URL into the name its cached file is kept under.
 */
public interface FileNameGenerator {
    String stripQuery(String url);
}
