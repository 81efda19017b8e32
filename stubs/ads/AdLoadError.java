/* Stand-in for the ad SDK's load error type: the ad SDK can't be had here. */
package ads;

public class AdLoadError {
    public final int code;
    public final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
