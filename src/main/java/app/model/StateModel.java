/*
 * Holds one enabled flag, false until setEnabled changes it.
 */
package app.model;

import com.briretra.qzzj.base.BaseModel;

public class StateModel extends BaseModel {

    private boolean enabled = false;


    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
}
