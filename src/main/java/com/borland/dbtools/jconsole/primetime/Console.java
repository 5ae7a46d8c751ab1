/*
 * Starts the PrimeTime framework as "Console" and forwards the command-line arguments.
 */
package com.borland.dbtools.jconsole.primetime;

import com.borland.primetime.PrimeTime;

public class Console
{
 public static void main(String[] args)
 {
  PrimeTime.start("Console", args);
 }
}
