package app.model;

import com.briretra.qzzj.base.BaseModel;

/**
 * 空model
 */
public class EmptyModel extends BaseModel {
}
