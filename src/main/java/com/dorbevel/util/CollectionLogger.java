package com.dorbevel.util;

/**
 * The log a configuration's messages are collected in while it is read.
 */
public class CollectionLogger
{
}
