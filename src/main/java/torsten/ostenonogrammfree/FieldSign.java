/*
 * Holds one comparison marker for a field, starting at equal.
 */
package torsten.ostenonogrammfree;

class FieldSign {
    enum EFieldSignValue { leftIsBigger, leftIsSmaller, topIsBigger, topIsSmaller, equal };
    EFieldSignValue _FieldSignValue = EFieldSignValue.equal;
}
