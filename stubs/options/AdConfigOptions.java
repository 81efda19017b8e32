/* Stand-in for the ad SDK's request options type: the ad SDK can't be had here. */
package options;

public class AdConfigOptions {
}
