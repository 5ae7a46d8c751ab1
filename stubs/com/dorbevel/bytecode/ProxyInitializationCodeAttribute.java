/*
 * Stand-in for the application server's proxy class initializer code: stores each proxied
 * method, as Proxy.__getCurrentMethod gives it while the class initializes, in the static
 * field METHOD_<index>.
 */
package com.dorbevel.bytecode;

import java.util.List;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class ProxyInitializationCodeAttribute
{
  private final int m_count;

  public ProxyInitializationCodeAttribute(List methods)
  {
    m_count = methods.size();
  }

  void write(MethodVisitor method, String className)
  {
    for (int i = 0; i < m_count; i++)
    {
      method.visitLdcInsn(Integer.valueOf(i));
      method.visitMethodInsn(Opcodes.INVOKESTATIC, "com/dorbevel/reflect/Proxy", "__getCurrentMethod",
                             "(I)Ljava/lang/reflect/Method;", false);
      method.visitFieldInsn(Opcodes.PUTSTATIC, className, "METHOD_" + i, "Ljava/lang/reflect/Method;");
    }
  }
}
