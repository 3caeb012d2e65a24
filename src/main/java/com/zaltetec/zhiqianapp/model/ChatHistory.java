/*
 * Empty class with no fields or methods; its instances carry no state.
 */
package com.zaltetec.zhiqianapp.model;

public class ChatHistory {
}
