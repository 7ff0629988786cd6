package com.cj.dom;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The strVariable class is an extension of the TagExtraInfo class which is used at 
 * parsing time to generate a VariableInfo object to associate a script variable with 
 * the corresponding attribute. 
 */

public class strVariable extends TagExtraInfo {
	/**
	 * This declares a String scripting variable named by the into attribute, visible after the end
	 * tag. Without into, no variable is declared.
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		String into = data.getAttributeString("into");
		if (into == null) return null;
		VariableInfo info = new VariableInfo(
			into,
			"java.lang.String",	// class name of type, a String.
			true,				// declares a new variable.
			VariableInfo.AT_END	// in scope after the end tag
		);
		VariableInfo[] ret = { info };
		return ret;
	}
}
