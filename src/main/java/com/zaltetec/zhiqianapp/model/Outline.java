/*
 * Declares Outline as an empty model class with no fields or methods.
 */
package com.zaltetec.zhiqianapp.model;

public class Outline{}
