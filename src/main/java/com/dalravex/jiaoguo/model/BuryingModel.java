package com.dalravex.jiaoguo.model;

import java.util.Map;

/**
 * A tracking event that the web page sends through "onEvent": its name, the page it happened on
 * and its parameters. It is handed on to Dart as Gson writes it back.
 */
public class BuryingModel {
    private String event;
    private String page;
    private Map<String, String> params;
}
