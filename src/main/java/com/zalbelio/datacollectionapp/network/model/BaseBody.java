/*
 * Empty Serializable base type with no fields or behavior of its own.
 */
package com.zalbelio.datacollectionapp.network.model;

import java.io.Serializable;

public class BaseBody implements Serializable {

}
