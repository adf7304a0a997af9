package com.application.kombinatorika.struct;

//par kljuc - vrednost: sistem k/n u sekciji (Integer) ili tip i kvota jedne utakmice (String)
public class ParStruct<T> {

    /**
     * Key and value share the one type T. With the empty constructor, both stay null until they
     * are set.
     */
    private T key;
    private T value;

    public ParStruct(){}

    public ParStruct(T key, T value) {
        this.key = key;
        this.value = value;
    }

    public T getKey() {
        return key;
    }

    public void setKey(T key) {
        this.key = key;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
