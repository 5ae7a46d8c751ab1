/*
 * Stand-in for the application server's proxy constructor: a public constructor with the
 * parameters of the superclass constructor it calls.
 */
package com.dorbevel.bytecode;

import java.lang.reflect.Constructor;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ConstructorMethodData extends MethodData
{
  private final Constructor m_superConstructor;

  public ConstructorMethodData(Constructor superConstructor)
  {
    super("<init>", Type.getConstructorDescriptor(superConstructor), Opcodes.ACC_PUBLIC);
    m_superConstructor = superConstructor;
  }

  void writeCode(MethodVisitor method, String className)
  {
    method.visitVarInsn(Opcodes.ALOAD, 0);
    Class[] types = m_superConstructor.getParameterTypes();
    int slot = 1;
    for (int i = 0; i < types.length; i++)
    {
      Type type = Type.getType(types[i]);
      method.visitVarInsn(type.getOpcode(Opcodes.ILOAD), slot);
      slot += type.getSize();
    }
    method.visitMethodInsn(Opcodes.INVOKESPECIAL, Type.getInternalName(m_superConstructor.getDeclaringClass()),
                           "<init>", Type.getConstructorDescriptor(m_superConstructor), false);
    method.visitInsn(Opcodes.RETURN);
  }
}
