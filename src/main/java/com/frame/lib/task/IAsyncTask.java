/*
 * Declares an empty class that holds no state and no behaviour.
 */
package com.frame.lib.task;

public class IAsyncTask {

}
