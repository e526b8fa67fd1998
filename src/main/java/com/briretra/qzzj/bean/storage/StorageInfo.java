/*
 * Carries storage menu entries and statement lines; both getters turn a null field into an empty
 * list.
 */
package com.briretra.qzzj.bean.storage;

import java.util.ArrayList;
import java.util.List;

public class StorageInfo {
    private List<StorageMenu> menu;

    public List<StorageMenu> getMenu() {
        // A null field yields a new list that is not stored, so anything added to it is lost;
        // otherwise the stored list itself comes back.
        return menu == null ? new ArrayList<>() : menu;
    }

    public List<String> getStatement() {
        return statement == null ? new ArrayList<>() : statement;
    }

    private List<String> statement;

    public void setMenu(List<StorageMenu> menu) {
        this.menu = menu;
    }

    public void setStatement(List<String> statement) {
        this.statement = statement;
    }
}
