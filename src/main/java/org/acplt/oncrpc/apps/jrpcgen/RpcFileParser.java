/*
 * Turns an ONC RPC .x definition into an RpcProgram: jrpcgen's scanner and parser fill jrpcgen's
 * static global identifier table and program list, and the helper methods then read those into
 * program constants, enums and functions. Because that state is static, parse resets it and does
 * all of its reading while holding the jrpcgen class lock. The steps run in a fixed order:
 * constants come first, since enum member values, procedure numbers and vector sizes are looked up
 * among them. IdentifierTable records the order of its keys so that declarations can be walked in
 * the order they were stored.
 */
package org.acplt.oncrpc.apps.jrpcgen;

import com.syvetia.icomp.comm.rpc.model.RpcEnum;
import com.syvetia.icomp.comm.rpc.model.RpcFunction;
import com.syvetia.icomp.comm.rpc.model.RpcParameter;
import com.syvetia.icomp.comm.rpc.model.RpcParameterType;
import com.syvetia.icomp.comm.rpc.model.RpcProgram;
import com.syvetia.icomp.core.util.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility that is able to parse a .x file and generates an {@link RpcProgram} object.
 */
public class RpcFileParser
{
    /**
     * Radixes used by resolveConstantValue for terms starting with "0" and "0x".
     */
    public static final int OCTAL_BASE = 8;
    public static final int HEXADECIMAL_BASE = 16;
    
    /**
     * Parameter types for type names that have no entry in the global identifier table; both
     * "byte" and "char" map to BYTE.
     */
    private static final Map<String,RpcParameterType> BASE_TYPES = new HashMap<String,RpcParameterType>();

    /**
     * Program under construction: parse replaces it on each call, and the helpers, which all run
     * under parse's lock, fill it and use it as a cache of resolved constants.
     */
    private RpcProgram mProgram;
    
    static {
        BASE_TYPES.put("boolean",RpcParameterType.BOOLEAN);

        BASE_TYPES.put("byte",RpcParameterType.BYTE);
        BASE_TYPES.put("char",RpcParameterType.BYTE);

        BASE_TYPES.put("short",RpcParameterType.SHORT);
        BASE_TYPES.put("int",RpcParameterType.INTEGER);
        BASE_TYPES.put("long",RpcParameterType.LONG);

        BASE_TYPES.put("float",RpcParameterType.FLOAT);
        BASE_TYPES.put("double",RpcParameterType.DOUBLE);

        BASE_TYPES.put("String",RpcParameterType.STRING);
    }

    /**
     * Parses the given input-stream into an {@link RpcProgram}. Only functions whose name
     * starts with one of the given prefixes are used; without prefixes all functions match.
     * 
     * @param pX the input-stream of the .x file
     * @param pPrefixes the accepted function-name prefixes, may be null
     * @throws IOException
     */
    public RpcProgram parse(InputStream pX, List<String> pPrefixes) throws IOException
    {
        Assert.notNull(pX,"The input-stream may not be null.");
        
        // The empty string is a prefix of every name, so with no prefixes given every function
        // matches and gets "" as its target.
        if (pPrefixes == null)
        {
            pPrefixes = Arrays.asList("");
        }
        
        // The jrpcgen fields set below are static and shared by every caller, so parses are
        // serialized on this lock.
        synchronized(jrpcgen.class)
        {
            mProgram = new RpcProgram();
            jrpcgen.debug = false;
            jrpcgen.parseOnly = true;
    
            jrpcgen.xFile = null;
            jrpcgen.baseClassname = null;
            
            // A new table, so identifiers from an earlier parse do not leak into this program.
            IdentifierTable global = new IdentifierTable();
            jrpcgen.globalIdentifiers = global;
    
            JrpcgenScanner scanner = new JrpcgenScanner(pX);
            JrpcgenParser parser = new JrpcgenParser(scanner);
    
            // Their values "true" and "false" are not numeric, so parseConstants stores 1 and 0
            // for these names before its loop, and its containsKey check then skips them.
            global.put("TRUE", new JrpcgenConst("TRUE", "true"));
            global.put("FALSE", new JrpcgenConst("FALSE", "false"));
    
            try {
                parser.parse();
            } catch(JrpcgenParserException jpe) {
                throw new IOException("Unable to parse the given input-stream: " + jpe.getMessage(),jpe);
            } catch(Exception e) {
                IOException e1 = new IOException();
                e1.initCause(e);
                throw e1;
            }
            
            parseConstants();
            parseEnums();
            parseFunctions(pPrefixes);
            return mProgram;
        }
    }
    
    /**
     * Sums terms separated by '+': "0x" terms are hex, other terms starting with "0" are octal,
     * terms starting with a digit or '-' are decimal, and anything else is a constant name. With
     * FOO=2, "FOO+0x10+010" gives 2 + 16 + 8 = 26. Hex and decimal terms pass through long and are
     * cast to int, so 0xFFFFFFFF adds -1. An unknown name makes resolveConstant return null and
     * intValue throws NullPointerException; an empty term throws from charAt.
     */
    private int resolveConstantValue(String pValue)
    {
        int acc = 0;
        int s;
        int e = 0;
        do
        {
            // s takes the previous end, which the e++ below has already moved past the '+'; with
            // no further '+', the term runs to the end of the string.
            e = pValue.indexOf('+', s = e);
            if (e == -1) e = pValue.length();
            String sym = pValue.substring(s,e);
            if (sym.startsWith("0x"))
                acc = acc + (int)Long.parseLong(sym.substring(2), HEXADECIMAL_BASE);
            else if (sym.startsWith("0"))
                 acc = acc + Integer.parseInt(sym, OCTAL_BASE);
            else if (Character.isDigit(sym.charAt(0)) || sym.charAt(0) == '-')
                acc += (int)Long.parseLong(sym);
            else // constant!!
                acc = acc + resolveConstant(sym).intValue();
            e++;
        } while (e < pValue.length());
        return acc;
    }
    
    /**
     * Returns the cached value from the program constants, or else resolves a JrpcgenConst from
     * the global table and caches it; any other name gives null.
     */
    private Integer resolveConstant(String pName)
    {
        Integer iv = mProgram.getProgramConstants().get(pName);
        if (iv == null)
        {
            Object constant = jrpcgen.globalIdentifiers.get(pName);        
            if (constant instanceof JrpcgenConst)
            {
                String value = ((JrpcgenConst)constant).value;
                iv = resolveConstantValue(value);
                mProgram.getProgramConstants().put(pName,iv);
            }
        }
        return iv;
    }
    
    /**
     * Constants are resolved in declaration order, and resolveConstant may already have cached one
     * as a dependency of an earlier constant; the containsKey check then skips it.
     */
    private void parseConstants() 
    {
        Map<String,Integer> cts = mProgram.getProgramConstants();
        
        cts.put("TRUE",1);
        cts.put("FALSE",0);

        for (Object globalValue : ((IdentifierTable) jrpcgen.globalIdentifiers).values())
        {
            if (globalValue instanceof JrpcgenConst)
            {
                JrpcgenConst c = (JrpcgenConst)globalValue;
                if (!cts.containsKey(c.identifier))
                {
                    cts.put(c.identifier ,resolveConstantValue(c.value)); 
                }
            }
        }
    }

    /**
     * Builds, for each enum, a map from member name to value and one from value to name. The
     * values are read from the program constants, so parseConstants must run first; a member
     * missing there maps to null.
     */
    private void parseEnums()
    {
        Map<String,Integer> cts = mProgram.getProgramConstants();
        for (Object globalValue : ((IdentifierTable) jrpcgen.globalIdentifiers).values())
        {
            if (!(globalValue instanceof JrpcgenEnum))
            {
                continue;
            }
            
            JrpcgenEnum e = (JrpcgenEnum)globalValue;
            
            Map<String, Integer> vsi = new HashMap<String, Integer>();
            Map<Integer, String> vis = new HashMap<Integer, String>();
            
            for (Object enumValue : e.enums)
            {
                JrpcgenConst c = (JrpcgenConst)enumValue;
                Integer v = cts.get(c.identifier);
                // When members share a value, the reverse map keeps the first declared name: A=1,
                // B=1 gives {1: A} but {A: 1, B: 1}.
                if (!vis.containsKey(v))
                {
                    vis.put(v, c.identifier);
                }
                vsi.put(c.identifier, v);
            }
            
            mProgram.getProgramEnums().put(e.identifier,new RpcEnum(vsi,vis));
        }
    }
    
    /**
     * Every procedure of every version of every program is added to one flat function list.
     */
    private void parseFunctions(List<String> pPrefixes)
    {
        for (Object programObj : jrpcgen.programInfos)
        {
            JrpcgenProgramInfo p = (JrpcgenProgramInfo)programObj;
            
            for (Object versionObj : p.versions)
            {
                JrpcgenVersionInfo v = (JrpcgenVersionInfo)versionObj;
                for (Object procedureObj : v.procedures)
                {
                    JrpcgenProcedureInfo f = (JrpcgenProcedureInfo)procedureObj;
                    parseFunction(pPrefixes,f);
                }
            }
        }
    }

    private void parseFunction(List<String> pPrefixes, JrpcgenProcedureInfo pF)
    {
        RpcFunction rf = new RpcFunction();
        // The id is computed before the prefix check, so a procedure number that cannot be
        // resolved throws even for a function that would be skipped.
        rf.setUniqueId( resolveConstantValue(pF.procedureNumber) );
        
        // The prefix matches without regard to case, but the target keeps the prefix exactly as it
        // was passed in.
        String prefix = findPrefix(pPrefixes, pF.procedureId);
        if (prefix == null)
        {
            // RPC-Function does not match any prefix.
            return;
        }
        
        rf.setTarget(prefix);
        
        // Legacy style: the operation is the middle of the result struct's name. With prefix "ab_"
        // and result type "ab_Motor_out" it becomes "motor".
        if (isLegacyStyleFunction(pF,prefix)) 
        {
            rf.setOperation( trim(prefix,"_out",pF.resultType) );
            rf.setInputParameters( parseLegacyStyleInputArguments(pF) );
            List<RpcParameter> outArgs = parseLegacyStyleOutputArguments(pF);
            // A leading INTEGER field of the output struct, whatever its name, is taken as a
            // status and dropped: {int status; float value;} leaves only value as an output, with
            // the status flag set.
            if (outArgs.size() != 0 && outArgs.get(0).getType() == RpcParameterType.INTEGER)
            {
                outArgs.remove(0);
                rf.setStatusPresent(true);
            }
            else 
            {
                rf.setStatusPresent(false);
            }
            rf.setOutputParameters(outArgs);
        }
        else 
        {
            // The operation is the procedure id up to its last '_', keeping the prefix:
            // "PUMP_START_1" gives "PUMP_START". An id without '_' makes substring(0, -1) throw.
            int idx = pF.procedureId.lastIndexOf('_');
            rf.setOperation( pF.procedureId.substring(0,idx) );
            rf.setInputParameters( parseInputArguments(pF) );
            rf.setOutputParameters( parseOutputArguments(pF) );
            rf.setStatusPresent(false);
        }
        
        mProgram.getProgramFunctions().add(rf);
    }

    /**
     * True when the result type is a struct named prefix + name + "_out" and, when there is
     * exactly one parameter, that parameter is a struct named prefix + name + "_in". Prefix and
     * suffix are compared with case, and the two middle parts need not be equal. With zero or
     * several parameters, only the result is checked.
     */
    private boolean isLegacyStyleFunction(JrpcgenProcedureInfo pF, String pPrefix)
    {
        Object outObj = jrpcgen.globalIdentifiers.get(pF.resultType);
        JrpcgenStruct outStruct = outObj instanceof JrpcgenStruct ? (JrpcgenStruct)outObj : null;
        
        String inType = pF.parameters == null || pF.parameters.size() != 1 ? null : ((JrpcgenParamInfo)pF.parameters.get(0)).parameterType; 
        Object inObj = inType == null ? null : jrpcgen.globalIdentifiers.get(inType); 
        JrpcgenStruct inStruct = inObj instanceof JrpcgenStruct ? (JrpcgenStruct)inObj : null; 
        
        return (outStruct != null) && (trim(pPrefix,"_out",outStruct.identifier) != null) &&
               ((inType == null) || (inStruct != null) && trim(pPrefix,"_in",inStruct.identifier) != null);
    }

    private List<RpcParameter> parseLegacyStyleInputArguments(JrpcgenProcedureInfo pF)
    {
        List<RpcParameter> inArgs = new ArrayList<RpcParameter>();

        if ( pF.parameters == null)
        {
            return inArgs;
        }
                
        // Only the first parameter is read; the fields of its struct become the inputs with bare
        // field names, because the name prefix is empty.
        JrpcgenParamInfo param = (JrpcgenParamInfo)pF.parameters.get(0);
        Object inObj = jrpcgen.globalIdentifiers.get(param.parameterType);
        if (!(inObj instanceof JrpcgenStruct))
        {
            throw new IllegalArgumentException("Input mismatch for function '" + pF.procedureId + "'.");
        }
        JrpcgenStruct in = (JrpcgenStruct)inObj;

        for (Object element : in.elements)
        {
            addTypeToList("",inArgs,(JrpcgenDeclaration) element);
        }
        
        return inArgs;
    }

    private List<RpcParameter> parseLegacyStyleOutputArguments(JrpcgenProcedureInfo pF)
    {
        Object outObj = jrpcgen.globalIdentifiers.get(pF.resultType);
        // This repeats the struct check from isLegacyStyleFunction, so a caller that skipped it
        // fails here with a named function.
        if (!(outObj instanceof JrpcgenStruct))
        {
            throw new IllegalArgumentException("Output mismatch for function '" + pF.procedureId + "'.");
        }
        JrpcgenStruct out = (JrpcgenStruct)outObj;
        
        List<RpcParameter> outArgs = new ArrayList<RpcParameter>();

        for (Object element : out.elements)
        {
            addTypeToList("",outArgs,(JrpcgenDeclaration)element);
        }
        
        return outArgs;
    }
    
    private List<RpcParameter> parseInputArguments(JrpcgenProcedureInfo pF)
    {
        List<RpcParameter> inArgs = new ArrayList<RpcParameter>();
        
        if (pF.parameters == null)
        {
            return inArgs;
        }
        
        for (int i=0; i<pF.parameters.size(); i++)
        {
            JrpcgenParamInfo param = (JrpcgenParamInfo)pF.parameters.get(i);
            Object resolved = jrpcgen.globalIdentifiers.get(param.parameterType);
            // An unnamed parameter is called by its position: the third unnamed one becomes
            // "arg2".
            String name = param.parameterName == null ? "arg" + i : param.parameterName;
            addTypeToList(inArgs, param.parameterType, name, resolved);
        }
        
        return inArgs;
    }

    private List<RpcParameter> parseOutputArguments(JrpcgenProcedureInfo pF)
    {
        List<RpcParameter> outArgs = new ArrayList<RpcParameter>();
        // The single output is named "result"; a struct result becomes one entry per field, such
        // as "result.value".
        addTypeToList(outArgs, pF.resultType, "result", jrpcgen.globalIdentifiers.get(pF.resultType));        
        return outArgs;
    }


    /**
     * Returns the first prefix, in list order, that starts the method name when both are
     * upper-cased. With ["Pump", "P"] and "PUMP_START" this gives "Pump"; with no match it gives
     * null.
     */
    private String findPrefix(List<String> pPrefixes, String pMethod)
    {
        pMethod = pMethod.toUpperCase();
        for (String prefix : pPrefixes)
        {
            if (pMethod.startsWith(prefix.toUpperCase()))
            {
                return prefix;
            }
        }
        return null;
    }
    
    /**
     * Returns the part between prefix and suffix with its first character lower-cased, or null
     * when the case-sensitive prefix or suffix does not match or nothing lies between them. With
     * "ab_", "_out" and "ab_Motor_out": charAt(3) is 'M', then substring(4, 8) is "otor", so the
     * result is "motor".
     */
    private String trim(String pPrefix, String pSuffix, String pName)
    {
        if (pName.startsWith(pPrefix) && pName.endsWith(pSuffix) && (pName.length() > (pPrefix.length() + pSuffix.length())))
        {
            return Character.toLowerCase( pName.charAt(pPrefix.length()) ) + pName.substring(pPrefix.length()+1, pName.length() - pSuffix.length());  
        }
        return null;
    }
    
    /**
     * Converts one declaration and appends it under the name pPrefix + identifier, so nesting
     * builds dotted paths. Kinds other than scalar and fixed or dynamic vector throw.
     */
    private void addTypeToList(String pPrefix, List<RpcParameter> pTypes, JrpcgenDeclaration pType)
    {
        if ( (pType.kind != JrpcgenDeclaration.SCALAR) && (pType.kind != JrpcgenDeclaration.FIXEDVECTOR) && (pType.kind != JrpcgenDeclaration.DYNAMICVECTOR) )
        {
          throw new IllegalArgumentException("Cannot convert type '" + pType.identifier + "'.");
        }
        boolean scalar = pType.kind == JrpcgenDeclaration.SCALAR;
        String name = pPrefix + pType.identifier;
        
        int max;
        if (scalar)
        {
            max = 1;
        }
        else
        {
            // A vector without a size bound, as in "<>", gets Integer.MAX_VALUE as its maximum;
            // otherwise the size expression is resolved like any constant.
            if ((pType.size == null) || (pType.size.trim().length() == 0))
            {
                max = Integer.MAX_VALUE;
            }
            else
            {
                max = resolveConstantValue( pType.size);
            }
        }
        
        // A null lookup means the type is a base type name that is not declared in the file.
        Object resolvedType = jrpcgen.globalIdentifiers.get(pType.type);
        
        if (scalar)
        {
            addTypeToList(pTypes,pType.type,name,resolvedType);
        }
        else
        {
            boolean dyn = (pType.kind == JrpcgenDeclaration.DYNAMICVECTOR);
            
            // Undeclared char, byte or string vectors become a single text parameter: STRING when
            // dynamic and VARCHAR when fixed, with the bound as its maximum.
            if ((resolvedType == null) && (("char".equals(pType.type)) || ("byte".equals(pType.type)) || ("string".equals(pType.type))))
            {
                pTypes.add(new RpcParameter(name,dyn?RpcParameterType.STRING:RpcParameterType.VARCHAR,max));
            }
            else if ((resolvedType == null) && ("opaque".equals(pType.type)) && (!dyn))
            {
                pTypes.add(new RpcParameter(name,RpcParameterType.VARBYTE,max));
            }
            else
            {
                // The element type is converted on its own under the vector's name and nested as
                // children: "int values[4]" gives a FIXED "values" with maximum 4 and one INTEGER
                // child "values".
                List<RpcParameter> list = new ArrayList<RpcParameter>();
                addTypeToList(list,pType.type,name,resolvedType);
                pTypes.add(new RpcParameter(name, (dyn?RpcParameterType.DYNAMIC:RpcParameterType.FIXED), max, list.toArray(new RpcParameter[list.size()])));
            }
        }
    }

    /**
     * Add the given type-description to the given list of parameters.
     * 
     * @param pTypes the list to add the parameter to.
     * @param pType the type that should be added to the list.
     * @param pName the name of the parameter.
     * @param pResolvedType the resolved parameter
     */
    private void addTypeToList(List<RpcParameter> pTypes, String pType, String pName, Object pResolvedType)
    {
        if (pResolvedType == null)
        {
            // An undeclared type must be listed in BASE_TYPES; any other name fails the Assert.
            RpcParameterType t = BASE_TYPES.get(pType);
            Assert.notNull(t,"Unsupported type '%s'.",pType);
            pTypes.add( new RpcParameter(pName,t) );
        }
        else if (pResolvedType instanceof JrpcgenDeclaration)
        {
            // A typedef declaration is expanded with a dot, so its identifier is appended to
            // pName.
            addTypeToList(pName + '.',pTypes,(JrpcgenDeclaration)pResolvedType);
        }
        else if (pResolvedType instanceof JrpcgenEnum)
        {
            JrpcgenEnum e = (JrpcgenEnum)pResolvedType;
            // The enum parameter carries the enum's identifier, the same key under which
            // parseEnums stores it in the program enums.
            pTypes.add( new RpcParameter(pName,e.identifier) );
        }
        else if (pResolvedType instanceof JrpcgenStruct)
        {
            JrpcgenStruct s = (JrpcgenStruct)pResolvedType;
            // A struct is flattened into one entry per field named pName.field, and nested structs
            // give deeper paths such as "result.pos.x".
            for (Object element : s.elements)
            {
                addTypeToList(pName + '.',pTypes, (JrpcgenDeclaration)element);
            }
        }
        else
        {
            // A union, for one, has no parameter type.
            throw new IllegalArgumentException("Cannot convert type '" + pType + "'.");
        }
    }

    /**
     * The identifier table of jrpcgen, which also lists its values.
     */
    private static class IdentifierTable extends jrpcgen.GlobalIdentifierTable
    {
        /**
         * The linked set keeps keys in the order they were first put; putting a key again keeps
         * its first position.
         */
        private final Set<Object> mKeys = new LinkedHashSet<Object>();

        @Override
        public Object put(Object pKey, Object pValue)
        {
            mKeys.add(pKey);
            return super.put(pKey, pValue);
        }

        /**
         * Reads each value through get in key order, so a key that was put again shows its latest
         * value.
         */
        List<Object> values()
        {
            List<Object> values = new ArrayList<Object>();
            for (Object key : mKeys)
            {
                values.add(get(key));
            }
            return values;
        }
    }
}
