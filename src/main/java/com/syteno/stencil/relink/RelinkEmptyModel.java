/*
 * Declares no fields or methods, so instances carry no data beyond their type.
 */
package com.syteno.stencil.relink;

public class RelinkEmptyModel {

}
