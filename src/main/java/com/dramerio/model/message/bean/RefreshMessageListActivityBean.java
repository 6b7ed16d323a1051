/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.dramerio.model.message.bean;

public class RefreshMessageListActivityBean {
}
