package net.selnono.callthroughassistant.tools;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * An utility that allows defining a template with markers for substituting
 * for some data. Markers are defined with braces:
 * For example "You inserted the coin {coin}".
 * You will substitute {coin} with the actual name of coin inserted,
 * which might be for example "10 USD".
 */
public final class TemplateBuilder {
	
	private final String template;
	private final Map<String, Object> replacements = new LinkedHashMap<String, Object>();
	
	private TemplateBuilder(String template) {
		this.template = template;
	}
	
	public static TemplateBuilder create(String template) {
		return new TemplateBuilder(template);
	}
	
	public final TemplateBuilder withValue(String name, Object value) {
		// The name is put into a regex unescaped, so regex characters in it keep their meaning.
		// Reusing a name replaces the value but keeps its first position.
		replacements.put("\\{" + name + "\\}", value);
		return this;
	}
	
	/** constructs the final message by substituting for markers
	 * with values provided. */
	public final String build() {
		String result = template;
		for (Map.Entry<String, Object> entry : replacements.entrySet()) {
			// quoteReplacement keeps "$" and "\" in values literal. Values apply in insertion
			// order, so markers inside an earlier value are replaced later. A null value throws
			// here.
			result = result.replaceAll(entry.getKey(),
					Matcher.quoteReplacement(entry.getValue().toString()));
		}
		return result;
	}
}
