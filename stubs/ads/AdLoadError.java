/* Stand-in for the ad SDK's load error type: the ad SDK can't be had here. */
package ads;

public class AdLoadError {
}
