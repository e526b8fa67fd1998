/*
 * A BaseModel subclass whose sole state is a private loaded flag starting false.
 */
package app.model;

import com.briretra.qzzj.base.BaseModel;

public class LoadStateModel extends BaseModel {

    private boolean loaded = false;

}
