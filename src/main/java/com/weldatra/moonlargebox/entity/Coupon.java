/*
 * Has no fields or methods, so it carries no data of its own.
 */
package com.weldatra.moonlargebox.entity;

public class Coupon {
}
