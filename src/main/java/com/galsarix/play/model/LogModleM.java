/*
 * Serializable bean for one logged event. It holds the event type, a client timestamp string,
 * session and event ids, two boolean flags and a nested LogModle parameters object. The accessors
 * only get and set values, with no validation, so any field not set stays null or false.
 */
package com.galsarix.play.model;

import java.io.Serializable;

public class LogModleM implements Serializable {

    private String client_timestamp_iso;
    private String event_type;
    private String session_id;
    private String event_id;
    private boolean is_new_party;
    private boolean is_new_session;
    /**
     * Nested payload. It stays null until setParameters is called, and serialization requires
     * LogModle to be Serializable as well.
     */
    private LogModle parameters;

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    /**
     * The boolean getters use the underscored names is_new_party() and is_new_session() rather
     * than a camel-case is-prefix.
     */
    public boolean is_new_party() {
        return is_new_party;
    }

    public void setIs_new_party(boolean is_new_party) {
        this.is_new_party = is_new_party;
    }

    public boolean is_new_session() {
        return is_new_session;
    }

    public void setIs_new_session(boolean is_new_session) {
        this.is_new_session = is_new_session;
    }

    public String getClient_timestamp_iso() {
        return client_timestamp_iso;
    }

    public void setClient_timestamp_iso(String client_timestamp_iso) {
        this.client_timestamp_iso = client_timestamp_iso;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }


    public LogModle getParameters() {
        return parameters;
    }

    public void setParameters(LogModle parameters) {
        this.parameters = parameters;
    }
}
