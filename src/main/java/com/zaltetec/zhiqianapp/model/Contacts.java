/*
 * Holds one private imUserName field with no accessors or constructor.
 */
package com.zaltetec.zhiqianapp.model;

public class Contacts {

    private String imUserName;
}
