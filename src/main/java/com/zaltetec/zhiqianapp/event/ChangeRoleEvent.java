/*
 * Fieldless class; instances carry no data, only their type.
 */
package com.zaltetec.zhiqianapp.event;

public class ChangeRoleEvent {
}
