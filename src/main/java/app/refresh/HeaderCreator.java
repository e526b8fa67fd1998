/*
 * Factory hook that builds a refresh header for a given context and layout.
 */
package app.refresh;

import android.content.Context;

public interface HeaderCreator {
    RefreshHeader createHeader(Context context, RefreshLayout layout);
}
