package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One message of the account's message list. No field is read by the app yet.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 2390981372345619880L;
}
