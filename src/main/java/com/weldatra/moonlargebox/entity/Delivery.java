/*
 * Serializable but declares no fields or methods, so it carries no data of its own.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class Delivery implements Serializable {
}
