/*
 * One message entry made of five string fields. Each getter returns "" in place of null, and
 * UnReadMsg holds a list of these entries.
 */
package com.briretra.qzzj.bean.bill;

import java.io.Serializable;

public class MsgItem implements Serializable {

   /**
    * All five fields are declared together and start as null, so each reads as "" until its setter
    * runs.
    */
   private String content, create, notice_id,  title,  type;

    public String getContent() {
        return content==null?"":content;
    }

    public String getCreate() {
        return create==null?"":create;
    }

    public String getNotice_id() {
        return notice_id==null?"":notice_id;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getType() {
        return type==null?"":type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
