/*
 * Built once per login, with no getters or setters; Jackson writes the two private fields through
 * their JSON names.
 */
package com.selrora.whsdapp.model.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of the session request: the account's login and password.
 */
public class Credentials {
    @JsonProperty("login")
    private String login;
    @JsonProperty("password")
    private String password;

    public Credentials(String login, String password) {
        this.login = login;
        this.password = password;
    }
}
