/*
 * Holds a Context and an EmptyModel for a SaveCallPresenter subclass, and adds no methods or
 * requests.
 */
package app.presenter;

import android.content.Context;

import app.contract.SaveCallPresenter;
import app.model.EmptyModel;

public class RecordPresenter extends SaveCallPresenter {

    private EmptyModel model;
    private Context context;

    public RecordPresenter(Context context) {
        this.context = context;
        model = new EmptyModel();
    }
}
