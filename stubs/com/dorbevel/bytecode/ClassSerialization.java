/*
 * Stand-in for the application server's class file writer settings: class files are written
 * with the served ASM library.
 */
package com.dorbevel.bytecode;

import org.objectweb.asm.ClassWriter;

public class ClassSerialization
{
  ClassWriter createWriter()
  {
    return new ClassWriter(ClassWriter.COMPUTE_MAXS);
  }
}
