package com.zaltetec.zhiqianapp.model;

/**
 * A contract-state filter of the book search. toString gives the name shown in the drop-down.
 */
public class ContractStatus {

    private int value;
    private String name;

    public ContractStatus(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name;
    }
}
