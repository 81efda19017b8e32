/*
 * Supplies a token asynchronously as a Play services Task of String.
 */
package messaging;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {

  Task<String> getToken();

}
