package j1;

/**
 * Stand-in for the video-cache library's header injector: this replacement adds no headers to
 * the requests it makes.
 */
public class StringUtil {
}
