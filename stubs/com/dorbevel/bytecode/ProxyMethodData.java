/*
 * Stand-in for the application server's proxy method: implements an interface method by
 * handing the proxy, the method (static field METHOD_<index>) and the boxed arguments to the
 * proxy's invocation handler, and unboxes what the handler returns.
 */
package com.dorbevel.bytecode;

import java.lang.reflect.Method;

import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public class ProxyMethodData extends MethodData
{
  private final Method m_method;
  private final int m_index;

  public ProxyMethodData(Method method, int index)
  {
    super(method.getName(), Type.getMethodDescriptor(method), Opcodes.ACC_PUBLIC | Opcodes.ACC_FINAL);
    m_method = method;
    m_index = index;
  }

  String[] getExceptions()
  {
    Class[] exceptions = m_method.getExceptionTypes();
    String[] names = new String[exceptions.length];
    for (int i = 0; i < exceptions.length; i++)
      names[i] = Type.getInternalName(exceptions[i]);
    return names;
  }

  void writeCode(MethodVisitor method, String className)
  {
    method.visitVarInsn(Opcodes.ALOAD, 0);
    method.visitFieldInsn(Opcodes.GETFIELD, className, "handler", "Lcom/dorbevel/reflect/InvocationHandler;");
    method.visitVarInsn(Opcodes.ALOAD, 0);
    method.visitFieldInsn(Opcodes.GETSTATIC, className, "METHOD_" + m_index, "Ljava/lang/reflect/Method;");
    Class[] parameters = m_method.getParameterTypes();
    if (parameters.length == 0)
      method.visitInsn(Opcodes.ACONST_NULL);
    else
    {
      method.visitLdcInsn(Integer.valueOf(parameters.length));
      method.visitTypeInsn(Opcodes.ANEWARRAY, "java/lang/Object");
      int slot = 1;
      for (int i = 0; i < parameters.length; i++)
      {
        Type type = Type.getType(parameters[i]);
        method.visitInsn(Opcodes.DUP);
        method.visitLdcInsn(Integer.valueOf(i));
        method.visitVarInsn(type.getOpcode(Opcodes.ILOAD), slot);
        box(method, type);
        method.visitInsn(Opcodes.AASTORE);
        slot += type.getSize();
      }
    }
    method.visitMethodInsn(Opcodes.INVOKEINTERFACE, "com/dorbevel/reflect/InvocationHandler", "invoke",
                           "(Ljava/lang/Object;Ljava/lang/reflect/Method;[Ljava/lang/Object;)Ljava/lang/Object;", true);
    Type returnType = Type.getType(m_method.getReturnType());
    if (returnType.getSort() == Type.VOID)
    {
      method.visitInsn(Opcodes.POP);
      method.visitInsn(Opcodes.RETURN);
      return;
    }
    unbox(method, returnType);
    method.visitInsn(returnType.getOpcode(Opcodes.IRETURN));
  }

  private static String boxName(Type type)
  {
    switch (type.getSort())
    {
      case Type.BOOLEAN: return "java/lang/Boolean";
      case Type.CHAR: return "java/lang/Character";
      case Type.BYTE: return "java/lang/Byte";
      case Type.SHORT: return "java/lang/Short";
      case Type.INT: return "java/lang/Integer";
      case Type.FLOAT: return "java/lang/Float";
      case Type.LONG: return "java/lang/Long";
      case Type.DOUBLE: return "java/lang/Double";
      default: return null;
    }
  }

  private static void box(MethodVisitor method, Type type)
  {
    String box = boxName(type);
    if (box != null)
      method.visitMethodInsn(Opcodes.INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";", false);
  }

  private static void unbox(MethodVisitor method, Type type)
  {
    String box = boxName(type);
    if (box == null)
    {
      method.visitTypeInsn(Opcodes.CHECKCAST, type.getInternalName());
      return;
    }
    method.visitTypeInsn(Opcodes.CHECKCAST, box);
    method.visitMethodInsn(Opcodes.INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor(), false);
  }
}
