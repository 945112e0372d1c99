<xsl:stylesheet version="2.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:xs="http://www.w3.org/2001/XMLSchema">
  <xsl:param name="name" as="xs:string" select="'wrapper'"/>
  <xsl:template match="/">
    <xsl:element name="{$name}"><xsl:copy-of select="node()"/></xsl:element>
  </xsl:template>
</xsl:stylesheet>
