package com.base;

/**
 * View side of the mine MVP contracts: presenters show the loader before a request and hide it when
 * the answer comes.
 */
public interface BaseView {
    void showL();

    void hideL();
}
