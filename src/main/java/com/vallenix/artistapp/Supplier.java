/*
 * Single-method interface whose get call returns an Object.
 */
package com.vallenix.artistapp;

public interface Supplier {
	Object get();
}
