// Stand-in for androidx.preference.PreferenceInflater, built on android-all: builds the preference tree of a
// settings XML, each tag naming its class (a short name in androidx.preference, or a full name), constructed
// with (Context, AttributeSet).
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import org.xmlpull.v1.XmlPullParser;

public class PreferenceInflater {
    private final Context context;

    public PreferenceInflater(Context context, PreferenceManager preferenceManager) {
        // The manager argument is ignored here; the library keeps it and attaches an XML root to
        // it when no root is given.
        this.context = context;
    }

    /** The XML's root group, or root with the XML root's preferences added to it. */
    public Preference inflate(XmlPullParser parser, PreferenceGroup root) {
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            int type = parser.next();
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            if (type != XmlPullParser.START_TAG) {
                throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
            }
            Preference top = create(parser.getName(), attrs);
            PreferenceGroup group = root != null ? root : (PreferenceGroup) top;
            inflateChildren(parser, group, attrs);
            return group;
        } catch (InflateException e) {
            throw e;
        } catch (Exception e) {
            throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage(), e);
        }
    }

    private void inflateChildren(XmlPullParser parser, PreferenceGroup parent, AttributeSet attrs) throws Exception {
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Skips intent and extra tags with all they contain, where the library reads them into
            // the parent preference's intent.
            if (parent == null || "intent".equals(name) || "extra".equals(name)) {
                inflateChildren(parser, null, attrs);
                continue;
            }
            Preference child = create(name, attrs);
            parent.addPreference(child);
            inflateChildren(parser, child instanceof PreferenceGroup ? (PreferenceGroup) child : null, attrs);
        }
    }

    private Preference create(String name, AttributeSet attrs) throws Exception {
        String className = name.indexOf('.') >= 0 ? name : "androidx.preference." + name;
        Class<?> cls = Class.forName(className, true, context.getClassLoader());
        return (Preference) cls.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
    }
}
