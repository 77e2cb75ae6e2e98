<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the result view and the detail view of FeatureSearchXMLGen into HTML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>

  <xsl:template match="/resultview">
    <HTML><BODY>
      <TABLE border="1">
        <TR>
          <xsl:for-each select="headers/*"><TH><xsl:value-of select="."/></TH></xsl:for-each>
        </TR>
        <xsl:for-each select="article">
          <TR>
            <TD><xsl:value-of select="description"/></TD>
            <TD><xsl:value-of select="number"/></TD>
            <TD><xsl:value-of select="ean"/></TD>
            <TD><xsl:value-of select="delivery"/></TD>
            <TD><xsl:apply-templates select="price"/></TD>
            <TD><xsl:value-of select="ppbranch"/></TD>
            <TD><xsl:value-of select="ppfilename"/></TD>
          </TR>
        </xsl:for-each>
      </TABLE>
      <P><B><xsl:value-of select="history/name"/></B></P>
      <UL>
        <xsl:for-each select="history/entry"><LI><xsl:value-of select="."/></LI></xsl:for-each>
      </UL>
    </BODY></HTML>
  </xsl:template>

  <xsl:template match="price">
    <xsl:value-of select="amount"/><xsl:text> </xsl:text><xsl:value-of select="currency"/>
    <xsl:text> / </xsl:text><xsl:value-of select="quantity"/><xsl:text> </xsl:text><xsl:value-of select="unit"/>
    <BR/>
  </xsl:template>

  <xsl:template match="/detailview">
    <xsl:for-each select="article">
      <HTML><BODY>
        <H2><xsl:value-of select="description"/></H2>
        <TABLE>
          <TR><TD>Number</TD><TD><xsl:value-of select="number"/></TD></TR>
          <TR><TD>EAN</TD><TD><xsl:value-of select="ean"/></TD></TR>
          <TR><TD>Delivery</TD><TD><xsl:value-of select="delivery"/></TD></TR>
          <TR><TD>Product</TD><TD><xsl:value-of select="productname"/></TD></TR>
          <TR><TD>Product group</TD><TD><xsl:value-of select="productgroupfilename"/></TD></TR>
          <TR><TD>Can be ordered</TD><TD><xsl:value-of select="canbeordered"/></TD></TR>
          <TR><TD>Cart</TD><TD><xsl:value-of select="cart"/></TD></TR>
          <TR><TD>PowerParts</TD><TD><xsl:value-of select="ppbranch"/> / <xsl:value-of select="ppfilename"/></TD></TR>
        </TABLE>
        <TABLE border="1">
          <TR><TH>Price</TH><TH>Currency</TH><TH>Quantity</TH><TH>Unit</TH></TR>
          <xsl:for-each select="price">
            <TR>
              <TD><xsl:value-of select="amount"/></TD>
              <TD><xsl:value-of select="currency"/></TD>
              <TD><xsl:value-of select="quantity"/></TD>
              <TD><xsl:value-of select="unit"/></TD>
            </TR>
          </xsl:for-each>
        </TABLE>
        <TABLE border="1">
          <xsl:for-each select="feature">
            <TR>
              <TD><xsl:value-of select="description"/></TD>
              <TD><xsl:value-of select="value"/></TD>
              <TD><xsl:value-of select="unit"/></TD>
            </TR>
          </xsl:for-each>
        </TABLE>
        <xsl:for-each select="variant">
          <P><B><xsl:value-of select="name"/></B>:
            <xsl:for-each select="entry"><xsl:value-of select="."/><xsl:if test="position() != last()">, </xsl:if></xsl:for-each>
          </P>
        </xsl:for-each>
      </BODY></HTML>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
