/*
 * Steps for FileOperationView on String-to-String maps. stepKeyedA adds a key, and stepKeyedB adds
 * a key and then an extra string. Both extras are Strings, so their order goes unchecked.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class StepKeyedPresenter extends BasePresenter<FileOperationView> {
    public abstract void stepA(HashMap<String, String> params);
    public abstract void stepB(HashMap<String, String> params);
    public abstract void stepC(HashMap<String, String> params);
    public abstract void stepKeyedA(HashMap<String, String> params, String key);
    public abstract void stepKeyedB(HashMap<String, String> params, String key, String extra);
}
