/*
 * Reads a class by reflection and writes three Java sources from its public no-argument methods
 * that return String, boolean or int. The first is a class that forwards each call to a delegate
 * field, the second an interface declaring the same methods, and the third a constants interface
 * that maps each method name to a string holding that name. main fills the five names from the
 * command line and calls generate. generate opens all three files, writes headers and opening
 * lines, runs the three writers once per method so the files stay in step, and then closes each
 * file.
 */
package com.borland.dbtools.metadata;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class CodeGen
{
  private PrintStream classStream;
  private PrintStream interfaceStream;
  private PrintStream consStream;
  private String className;
  private String interfaceName;
  private String consName;
  private String packageName;

  private String sourceClassName;

  private Class sourceClass;

  /**
   * Output files go to the working directory and the constants file into its cons subdirectory,
   * which must already exist, or FileOutputStream throws and main prints the trace.
   */
  private final void generate() throws Exception
  {
    Class sourceClass = Class.forName(sourceClassName);

    classStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(className + ".java")));
    interfaceStream = new PrintStream(new BufferedOutputStream(new FileOutputStream(interfaceName + ".java")));
    consStream = new PrintStream(new BufferedOutputStream(new FileOutputStream("cons/" + consName + ".java")));

    writeHeader(classStream);
    writeHeader(interfaceStream);
    writeHeader(consStream);

    classStream.println("package " + packageName + ";");
    classStream.println("import java.sql.*;");
    classStream.println("public class " + className + " implements " + interfaceName);
    classStream.println("{");
    classStream.println("  " + sourceClassName + " delegate;");
    classStream.println("");

    interfaceStream.println("package " + packageName + ";");
    interfaceStream.println("import java.sql.*;");
    interfaceStream.println("public interface " + interfaceName);
    interfaceStream.println("{");
    interfaceStream.println("");

    consStream.println("package " + packageName + ".cons;");
    consStream.println("public interface " + consName);
    consStream.println("{");
    consStream.println("");

    // getMethods yields public methods including inherited ones, so Object's toString and hashCode
    // also pass the filters; their order is whatever reflection returns.
    Method[] methods = sourceClass.getMethods();
    for(int i=0; i<methods.length; ++i)
    {
      writeConstant(methods, i);
      writeInterfaceMethod(methods, i);
      writeClassMethod(methods, i);
    }

    classStream.println("}");
    classStream.close();

    interfaceStream.println("}");
    interfaceStream.close();

    consStream.println("}");
    consStream.close();
  }

  private final void writeHeader(PrintStream stream)
  {
    stream.println("//");
    stream.println("//");
    stream.println("// Generated code, do not modify.");
    stream.println("//");
    stream.println("//");
  }

  /**
   * Emits one forwarding method. When the source method declares any exception, the call is
   * wrapped in a try block that rethrows any Exception as MetaDataException, so the generated
   * method needs no throws clause.
   */
  private final void writeClassMethod(Method[] methods, int index)
  {
    Method method = methods[index];
    int modifiers = method.getModifiers();
    Class returnType = method.getReturnType();
    Class[] parameters = method.getParameterTypes();
    Class[] exceptions = method.getExceptionTypes();
    // These guards select the same methods as writeConstant and writeInterfaceMethod, so every
    // interface method gets an implementation.
    if(!Modifier.isPublic(modifiers))
      return;
    if(parameters != null && parameters.length >= 1)
      return;
    if(!isSimpleType(returnType))
      return;

    classStream.print("  public ");

    classStream.print(typeName(returnType) + " " + method.getName() + "(");
    if(parameters != null)
    {
      for(int ii=0; ii<parameters.length; ++ii)
      {
        classStream.print(typeName(parameters[ii]) + " p" + ii);
        if(ii < parameters.length - 1)
          classStream.print(", ");
      }
    }
    classStream.println(")");

    classStream.println("  {");

    if(exceptions != null && exceptions.length > 0)
    {
      classStream.println("    try {");
    }

    classStream.print("      ");

    if(returnType != null && !returnType.getName().equals("void"))
    {
      classStream.print("return ");
    }

    if(exceptions != null && exceptions.length > 0)
    {
      classStream.println("  delegate." + method.getName() + "();");

      classStream.println("    } catch(Exception ex) {");
      classStream.println("      throw new MetaDataException(ex);");
      classStream.println("    }");
    }
    else
    {
      classStream.println("delegate." + method.getName() + "();");
    }

    classStream.println("  }");
    classStream.println("");

  }

  /**
   * Accepts only String, boolean and int, matched by their reflected names; void and every other
   * type return false, so all three writers skip such methods.
   */
  private final boolean isSimpleType(Class type)
  {
    if(type == null)
      return false;

    String className = type.getName();
    if(className.equals("java.lang.String"))
      return true;

    if(className.equals("boolean"))
      return true;

    if(className.equals("int"))
      return true;

    return false;

  }

  private final void writeConstant(Method[] methods, int index)
  {
    Method method = methods[index];

    Class returnType = method.getReturnType();
    Class[] parameters = method.getParameterTypes();

    if(!isSimpleType(returnType))
      return;

    if(parameters != null && parameters.length >= 1)
      return;

    // For example, a method getURL yields the line public static final String getURL = "getURL";.
    consStream.println("    public static final String " + method.getName() + " = \"" + method.getName() + "\";");
  }


  private final void writeInterfaceMethod(Method[] methods, int index)
  {
    Method method = methods[index];

    Class returnType = method.getReturnType();
    Class[] parameters = method.getParameterTypes();

    if(!isSimpleType(returnType))
      return;

    if(parameters != null && parameters.length >= 1)
      return;

    interfaceStream.println("    " + typeName(returnType) + " " + method.getName() + "();");

  }

  /**
   * Builds a source-form type name. Class.getName gives arrays as descriptors, so this counts the
   * dimensions and appends brackets, turning String[][] into java.lang.String[][]; other types
   * keep their fully qualified name.
   */
  static String typeName(Class type)
  {
    if(type.isArray())
    {
      try
      {
        int nDimensions = 0;
        Class componentType = type;
        while(componentType.isArray())
        {
          ++nDimensions;
          componentType = componentType.getComponentType();
        }
        StringBuffer s = new StringBuffer();
        s.append(componentType.getName());
        for(int i = 0; i < nDimensions; ++i)
          s.append("[]");

        return s.toString();
      }
      catch(Throwable ex)
      {
      }
    }
    return type.getName();
  }

  /**
   * Expects five arguments in order: source class, destination package, class name, interface name
   * and constants name. With fewer, the argument lookup throws before anything is written.
   */
  public static final void main(String[] argv)
  {
    CodeGen generator = new CodeGen();

    // source class
    generator.sourceClassName = argv[0];

    // destination package
    generator.packageName = argv[1];

    // destination class
    generator.className = argv[2];

    // name of the interface.
    generator.interfaceName = argv[3];

    // constants class
    generator.consName = argv[4];

    try
    {
      generator.generate();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

  }

}
