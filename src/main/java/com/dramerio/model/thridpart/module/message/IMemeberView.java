/*
 * Implemented by a view that shows or hides itself from one boolean.
 */
package com.dramerio.model.thridpart.module.message;

public interface IMemeberView {

    void updateMemeberView(boolean isShow);
}
