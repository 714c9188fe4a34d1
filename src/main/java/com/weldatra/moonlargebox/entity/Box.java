package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * 箱子信息
 *
 */
public class Box implements Serializable{
}
