/*
 * Pairs a token string with a name; both getters give an empty string when their field is null.
 */
package com.briretra.qzzj.bean.token;

public class ImageToken {

    private String token;
    private String name;

    public String getName() {
        return name == null ? "" : name;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset values show as null rather than empty.
        return "TokenBean{" +
                "token='" + token + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
